/*
 * Describes one user offered for an @-mention with four String fields, the id included.
 * CommrecParam keeps mentioned people as a List<Long>, so an id taken from here needs parsing to
 * Long before it goes there.
 */
package kd.tsc.tsrbs.common.entity.commrec;

/**
 * A user offered for an @-mention.
 */
public class SelectUserEntity {

    private String id;

    private String name;

    private String number;

    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
