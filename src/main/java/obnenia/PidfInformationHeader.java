/*
 * A Header subtype with no members beyond the inherited value span.
 */
package obnenia;

public class PidfInformationHeader extends Header{
}
