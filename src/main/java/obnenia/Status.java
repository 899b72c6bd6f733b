package obnenia;

/**
 * The whole first line of a response.
 */
public class Status extends Header{
}
