package tech.fm.com.qingsong.fragment;

/**
 * The 详情 tab of jfscActivity (points goods): the same detail pictures as spxqfragment shows for goods.
 */
public class spxq3fragment extends spxqfragment {
}
