package com.dalvivel.dalvivel;

/**
 * The CourseV3 lesson screen, opened from VCMenuGameV3 and VCDemo and replayed from VCAnswersV3.
 * It shares VCChooseImage's layout (vc_course_v3), stage machine, dialogs and sounds, and takes
 * them over unchanged.
 */
public class VCCourseV3 extends VCChooseImage {
}
