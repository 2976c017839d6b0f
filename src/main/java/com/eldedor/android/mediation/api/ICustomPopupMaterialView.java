/*
 * Declares no methods; implementing it only marks a type.
 */
package com.eldedor.android.mediation.api;

public interface ICustomPopupMaterialView {
}
