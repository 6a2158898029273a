/*
 * An empty ViewModel subclass that holds no state or behaviour.
 */
package com.business.linestool.ui.login;

import androidx.lifecycle.ViewModel;

public final class LoginViewModel extends ViewModel {
}
