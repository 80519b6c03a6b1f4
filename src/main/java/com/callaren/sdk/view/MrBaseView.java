package com.callaren.sdk.view;

/**
 * The view a presenter may attach; the presenters here have none.
 */
public interface MrBaseView {
}
