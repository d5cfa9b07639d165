/*
 * Declares the Room operations on the SemesterWise table: insert, delete and update of one entity,
 * a read of all rows, and the credit and total_gpa sums that SemesterAdapter divides for the
 * cumulative GPA.
 */
package me.garrelia.cgpacalculator.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import me.garrelia.cgpacalculator.pojo.SemesterWise;

@Dao
public interface SemesterDaos
{
    @Insert
    long insertNewGPA(SemesterWise semesterWise);

    @Delete
    int deleteGPA(SemesterWise semesterWise);

    @Update
    int updateGPA(SemesterWise semesterWise);

    @Query("select * from SemesterWise")
    public List<SemesterWise> getAllGPA();

    @Query("select sum(credit) from SemesterWise")
    public double getSumofCredit();

    @Query("select sum(total_gpa) from SemesterWise")
    public double getSumofTotalGpa();
}
