/*
 * Wraps a trimmed address string and runs a coarse shape check on it.
 */
package app.archive;

public class EmailAddress {
    private String email = null;
    public EmailAddress(String email){
        if(email != null){
            this.email = email.trim();
        }
    }
    public boolean isValid(){
        if(email == null){
            return false;
        }
        if(email.length() < 6){
            return false;
        }
        if(email.length() > 254){
            return false;
        }
        if(!email.contains("@")){
            return false;
        }
        if(!email.contains(".")){
            return false;
        }
        if(email.contains(" ")){
            return false;
        }
        return true;
    }
}
