/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the base of the broadcast receivers.
 */
package cn.com.talletia.android.app.common.receiver;

import android.content.BroadcastReceiver;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
}
