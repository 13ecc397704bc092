<html><body><h1>Profile</h1><p>Profile page of the local stand-in.</p></body></html>
