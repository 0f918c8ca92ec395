/*
 * Checked exception that only passes a caller-supplied message to Exception.
 */
package hu.rensadex.exceptions;

public class InvalidGoalPositionException extends Exception{
    public InvalidGoalPositionException(String message){
        super(message);
    }
}
