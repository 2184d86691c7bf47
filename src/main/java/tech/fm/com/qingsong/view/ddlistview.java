package tech.fm.com.qingsong.view;

/**
 * Order-row actions: MYDDAdapter calls qrshfun (确认收货, confirm receipt) with the row position.
 */
public interface ddlistview {
    /**
     * position is the row's index in the adapter's list.
     */
    void qrshfun(int position);
}
