// Stand-in for the B4A runtime.
package anywheresoftware.b4a.objects.collections;

public class Map {
}
