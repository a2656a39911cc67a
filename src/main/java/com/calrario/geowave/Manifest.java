package com.calrario.geowave;

/**
 * Package-scoped permission name for cloud-to-device push messages.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calrario.geowave.permission.C2D_MESSAGE";
    }
}
