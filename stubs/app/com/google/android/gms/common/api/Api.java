// Stand-in for Play services' Api (type only: the one API used is LocationServices').
package com.google.android.gms.common.api;

public class Api {
}
