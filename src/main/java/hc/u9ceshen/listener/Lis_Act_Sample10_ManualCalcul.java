package hc.u9ceshen.listener;

/**
 * Function : 手动计算
 */
public interface Lis_Act_Sample10_ManualCalcul {

    /**
     * Receives a point position and its measured distance ceJu from manual calculation.
     */
    void setCheJu(int position, float ceJu);

    void setFanXiang();

    void setTiLiu();

}
