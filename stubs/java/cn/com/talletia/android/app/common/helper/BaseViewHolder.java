/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the base of the view holders that adapters keep as a row's tag.
 */
package cn.com.talletia.android.app.common.helper;

public class BaseViewHolder {
}
