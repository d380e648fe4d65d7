/**
 * Raised when a resource cannot be loaded.
 */
public class LoadException extends Exception
{
}
