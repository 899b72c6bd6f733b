/*
 * An Authorization value, kept as the single span inherited from Header.
 */
package obnenia;

public class Authorization extends Header{
}
