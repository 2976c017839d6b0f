package com.eldedor.android.mediation.tracking;

/**
 * Reads a platform's ad object into an Adm record.
 */
public interface IAdmUtils {
    Adm getAdm(Object object);
}
