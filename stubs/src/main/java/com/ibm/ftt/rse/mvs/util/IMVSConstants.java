/* Stand-in for the MVS utility plug-in's IMVSConstants: constants shared by the MVS subsystems. */
package com.ibm.ftt.rse.mvs.util;

public interface IMVSConstants {
}
