/*
 * Checked exception that only passes a caller-supplied message to Exception.
 */
package hu.rensadex.exceptions;

public class InvalidDistanceException extends Exception{
    public InvalidDistanceException(String message){
        super(message);
    }
}
