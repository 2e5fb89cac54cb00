package unnamed;

/**
 * Set while a back or home press is not to close the canvas; EmpityCanvas.onKeyDown clears it on
 * the first press.
 */
public class BackKeyState {
    public static boolean active = false;
}
