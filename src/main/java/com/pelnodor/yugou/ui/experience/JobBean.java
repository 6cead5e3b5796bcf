package com.pelnodor.yugou.ui.experience;

/**
 * 职业: one kind of apply/showkind.do, chosen when applying for a trial.
 */
public class JobBean {
    /**
     * id identifies the kind; name is only its display text.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
