/*
 * Room entity for one semester entry, where Semester holds the spinner's label, such as "3rd
 * Semester" in the tests. The constructor takes total_gpa as given, so callers must pass credit
 * times gpa themselves and set it again whenever credit or gpa changes.
 */
package me.garrelia.cgpacalculator.pojo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One semester row: its credit, its gpa and the weighted total_gpa (credit * gpa).
 */
@Entity
public class SemesterWise {
    /**
     * An id of 0 counts as unset under autoGenerate, so each row inserted from the constructor
     * gets a new key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String Semester;
    private double credit;
    private double gpa;
    private double total_gpa;

    public SemesterWise(String Semester, double credit, double gpa, double total_gpa) {
        this.Semester = Semester;
        this.credit = credit;
        this.gpa = gpa;
        this.total_gpa = total_gpa;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSemester() {
        return Semester;
    }

    public void setSemester(String Semester) {
        this.Semester = Semester;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public double getGpa() {
        return gpa;
    }

    public void setGpa(double gpa) {
        this.gpa = gpa;
    }

    public double getTotal_gpa() {
        return total_gpa;
    }

    public void setTotal_gpa(double total_gpa) {
        this.total_gpa = total_gpa;
    }
}
