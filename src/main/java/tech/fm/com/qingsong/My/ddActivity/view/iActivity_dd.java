/*
 * Interface that declares no methods.
 */
package tech.fm.com.qingsong.My.ddActivity.view;

public interface iActivity_dd {

}
