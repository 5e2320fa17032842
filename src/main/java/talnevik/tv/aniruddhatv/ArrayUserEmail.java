/*
 * Holds one user's email and name as a Serializable pair. It can be filled through the
 * two-argument constructor, or empty and then through its setters.
 */
package talnevik.tv.aniruddhatv;

import java.io.Serializable;

public class ArrayUserEmail implements Serializable {

    private String email,name;


    public ArrayUserEmail() {

    }
    public  ArrayUserEmail( String email, String name) {

        this.email = email;
        this.name = name;
    }

    public void setAllUserEmail(String email) {
        this.email = email; }
    public String getAllUserEmail() {
        return email; }

    public void setAllUserName(String name) {
        this.name = name; }
    public String getAllUserName() {
        return name; }


}
