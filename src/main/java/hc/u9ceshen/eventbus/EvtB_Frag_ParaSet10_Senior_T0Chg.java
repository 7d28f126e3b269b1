/*
 * Holds one string, t0, set at construction and readable or replaceable through its getter and
 * setter.
 */
package hc.u9ceshen.eventbus;

public class EvtB_Frag_ParaSet10_Senior_T0Chg {
    private String t0;
    public EvtB_Frag_ParaSet10_Senior_T0Chg(String t0) {
        this.t0 = t0;
    }

    public String getT0() {
        return t0;
    }

    public void setT0(String t0) {
        this.t0 = t0;
    }
}
