/*
 * A Refer-To value, kept as the span inherited from Header.
 */
package obnenia;

public class ReferToHeader extends Header{
}
