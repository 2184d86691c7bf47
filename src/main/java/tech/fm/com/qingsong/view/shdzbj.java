package tech.fm.com.qingsong.view;

/**
 * Delivery-address row actions: SHDZAdapter calls funbj (edit) and fundel (delete) with the row position.
 */
public interface shdzbj {
    void funbj(int position);

    /**
     * Both methods take the row's index in SHDZAdapter's list.
     */
    void fundel(int position);
}
