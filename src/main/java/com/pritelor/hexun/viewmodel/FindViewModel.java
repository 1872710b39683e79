/*
 * Declares an empty ViewModel that holds no state and no methods.
 */
package com.pritelor.hexun.viewmodel;

import androidx.lifecycle.ViewModel;

public class FindViewModel extends ViewModel {
}
