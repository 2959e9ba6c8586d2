// Stand-in for Firebase Auth: the result type carried by the sign-in tasks.
package com.google.firebase.auth;

public class AuthResult {
}
