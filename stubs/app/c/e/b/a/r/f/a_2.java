// Stand-in for Play services' Api (type only: the one API used is LocationServices').
package c.e.b.a.r.f;

public class a_2 {
}
