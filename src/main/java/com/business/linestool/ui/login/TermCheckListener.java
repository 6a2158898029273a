/*
 * Saves the terms checkbox state under term_has_checked on every change, using one shared
 * stateless instance; the login screen reads this value back on start.
 */
package com.business.linestool.ui.login;

import android.widget.CompoundButton;

import com.business.linestool.storage.SpManager;

final class TermCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final TermCheckListener instance = new TermCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SpManager.getInstance().putBoolean("term_has_checked", isChecked);
    }
}
