// Stand-in for the release SDK's (com.dralato.release) create role service listener.
package com.dralato.release.service;

public class CreateRoleService {
    public interface CreateRoleListener {
        void onSuccess();

        void onFail(String msg);
    }
}
