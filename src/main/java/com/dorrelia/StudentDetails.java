/*
 * Plain data holder with two string properties behind getters and setters. The tests write it to
 * Firebase and read it back as studentName and studentPhoneNumber keys.
 */
package com.dorrelia;

public class StudentDetails {
    private String studentName;
    private String studentPhoneNumber;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String name) {
        studentName = name;
    }

    public String getStudentPhoneNumber() {
        return studentPhoneNumber;
    }

    public void setStudentPhoneNumber(String phoneNumber) {
        studentPhoneNumber = phoneNumber;
    }
}
