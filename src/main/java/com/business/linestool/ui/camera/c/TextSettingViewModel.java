/*
 * Holds no state; TextSettingFragment obtains one scoped only to itself.
 */
package com.business.linestool.ui.camera.c;

import androidx.lifecycle.ViewModel;

public final class TextSettingViewModel extends ViewModel {
}
