/*
 * Holds no state; WordSpeedFragment obtains one scoped to itself.
 */
package com.business.linestool.ui.camera.c;

import androidx.lifecycle.ViewModel;

public final class WordSpeedViewModel extends ViewModel {
}
