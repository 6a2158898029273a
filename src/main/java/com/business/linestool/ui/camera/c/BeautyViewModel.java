/*
 * Holds no state; BeautyFragment obtains one scoped to itself.
 */
package com.business.linestool.ui.camera.c;

import androidx.lifecycle.ViewModel;

public final class BeautyViewModel extends ViewModel {
}
