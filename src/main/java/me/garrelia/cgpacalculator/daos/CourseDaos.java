/*
 * Declares the Room operations on the CourseWise table: insert, delete and update of one entity, a
 * read of all rows, and the credit and total_gpa sums used for a credit-weighted average.
 */
package me.garrelia.cgpacalculator.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import me.garrelia.cgpacalculator.pojo.CourseWise;

@Dao
public interface CourseDaos
{
    @Insert
    long insertNewGPA(CourseWise courseWise);

    @Delete
    int deleteGPA(CourseWise courseWise);

    @Update
    int updateGPA(CourseWise courseWise);

    @Query("select * from CourseWise")
    public List<CourseWise> getAllGPA();

    @Query("select sum(credit) from CourseWise")
    public double getSumofCredit();

    @Query("select sum(total_gpa) from CourseWise")
    public double getSumofTotalGpa();
}
