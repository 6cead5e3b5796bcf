// Stand-in for Umeng's update agent (see UmengUpdateAgent): what an update check found.
package com.umeng.update;

public class UpdateResponse {
}
