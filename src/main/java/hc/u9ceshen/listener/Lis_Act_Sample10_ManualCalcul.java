package hc.u9ceshen.listener;

/**
 * Function : 手动计算
 */
public interface Lis_Act_Sample10_ManualCalcul {

    /**
     * Receives an int and the float fMMProgress from manual calculation.
     */
    void setCheJu(int anInt, float fMMProgress);

    void setFanXiang();

    void setTiLiu();

}
