/*
 * Stand-in for the maker's plug-in frame (cn.com.talletia.android.appplugin), which no registry
 * serves: what the host Activity or support Fragment that carries a plug-in implements.
 */
package cn.com.talletia.android.appplugin.interfaces;

public interface AppPluginInterface {
}
