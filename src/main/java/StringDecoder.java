/**
 * Declares an empty class that has no fields, methods or constructors.
 */
public class StringDecoder {
}
