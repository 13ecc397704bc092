<html><body><h1>Feedback</h1><p>Feedback page of the local stand-in.</p></body></html>
