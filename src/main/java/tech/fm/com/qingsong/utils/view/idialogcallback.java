package tech.fm.com.qingsong.utils.view;

/** Button callbacks of utils.Dialog's alert dialogs. */
public interface idialogcallback {
    /**
     * Each dialog button calls its own method. The caller must implement both, even if it ignores
     * one.
     */
    void Positivecallback();

    void Negativecallback();
}
