package com.calrario.geowave;

// Manifest.permission is declared as a nested class in Manifest.java.
