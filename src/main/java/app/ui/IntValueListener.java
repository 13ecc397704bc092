/*
 * Declares a single callback that receives an int value.
 */
package app.ui;

public interface IntValueListener {
    void valueChanged(int value);
}
