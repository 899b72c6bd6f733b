package obnenia;

/**
 * The first value of the Contact header.
 */
public class Contact extends EndPointHeader{
}
