/*
 * Response carrying one PostHolder, exposed through getTask, next to the code, message and status
 * from BaseResponse.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.entity.PostHolder;

public class TaskResponse extends BaseResponse {

    private PostHolder task;

    public TaskResponse(int code, String message, int status, PostHolder task) {
        super(code, message, status);
        this.task = task;
    }

    public PostHolder getTask() {
        return task;
    }
}
