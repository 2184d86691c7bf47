/*
 * Marker interface with no members, taken by spfragment's constructor.
 */
package tech.fm.com.qingsong.fragment;

public interface spinter {
}
