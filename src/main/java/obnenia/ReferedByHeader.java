/*
 * A Referred-By value; the parser matches the header name "referred-by".
 */
package obnenia;

public class ReferedByHeader extends Header{
}
