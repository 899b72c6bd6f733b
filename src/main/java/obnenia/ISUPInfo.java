/*
 * Declares ISUPInfo, a class with no fields or methods.
 */
package obnenia;

public class ISUPInfo{
}
