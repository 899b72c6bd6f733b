package obnenia;

/**
 * The whole first line of a request.
 */
public class RequestLine extends Header{
}
